// Stand-in for the store billing library, which is not part of this project: the result of a billing call.
package com.rentevo.nexus2.carrier.play;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return mMessage + " (response: " + mResponse + ")";
	}
}
