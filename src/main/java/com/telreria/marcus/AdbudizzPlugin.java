/*
 * Exposes a Cordova plugin whose execute shows an AdBuddiz ad on the host activity for any action,
 * ignoring the arguments and not invoking the callback.
 */
package com.telreria.marcus;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AdbudizzPlugin extends CordovaPlugin {

    public static final int REQUEST_CODE = 1002;

    public AdbudizzPlugin() {
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        AdBuddiz.showAd(cordova.getActivity());
        return true;
    }

}
