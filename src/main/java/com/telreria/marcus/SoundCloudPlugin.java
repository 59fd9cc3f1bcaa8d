/*
 * Cordova plugin that, for any action, opens the SoundCloudList activity for a result tagged with
 * REQUEST_CODE. It registers this plugin to receive that result and plays the slide_in animation
 * while the current screen uses slide_stay. The callback is not invoked.
 */
package com.telreria.marcus;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SoundCloudPlugin extends CordovaPlugin {

    public static final int REQUEST_CODE = 1001;

    public SoundCloudPlugin() {
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        cordova.startActivityForResult(this, new Intent(cordova.getActivity(), SoundCloudList.class), REQUEST_CODE);
        cordova.getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_stay);
        return true;
    }

}
