package com.rentevo.nexus2.xml;

/**
 * Update checker; the game activity only keeps a field of this type.
 */
public class NexusXmlChecker {
}
