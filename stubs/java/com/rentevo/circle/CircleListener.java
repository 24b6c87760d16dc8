// Stand-in for the circle (cross-promotion) SDK, which is not part of this project: its callbacks.
package com.rentevo.circle;

public interface CircleListener {
	void onCircleGameResume();

	void onCircleGameStart();

	void onCircleLogoEnd();

	void onCircleNewsClickEvent(String news);
}
