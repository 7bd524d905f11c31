/*
 * Declares a minimal start and stop contract for voice components.
 */
package com.dordania.android.meiliao.buyer.util.meadia;

public interface IVoiceManager {

	public void start();

	public void stop();

}
