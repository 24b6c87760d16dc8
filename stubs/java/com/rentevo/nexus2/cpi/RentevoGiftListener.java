// Stand-in for the gift/offerwall SDK, which is not part of this project: the gift service's answer.
package com.rentevo.nexus2.cpi;

import org.json.JSONObject;

public interface RentevoGiftListener {
	void onGetGift(JSONObject jsonObj);

	void onGetGiftFailed(String message);
}
