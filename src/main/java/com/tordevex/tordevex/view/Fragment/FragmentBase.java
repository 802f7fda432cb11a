/*
 * Provides the tab fragments with a null-safe short toast, null-or-empty checks for lists and
 * strings, and a way to start another screen by its class.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.List;

/**
 * The base of the tab fragments, with the same helpers as ActivityBase.
 */
public class FragmentBase extends Fragment {

    protected void showToast(Context context, String msg) {
        // A null context shows nothing.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean listNullOrEmpty(List<?> lst) {
        return lst == null || lst.isEmpty();
    }

    protected boolean strIsNullOrEmpty(String var) {
        return null == var || var.isEmpty();
    }

    public void startActivity(Class<?> cls) {
        // getActivity() supplies the Intent's context, so call this only while the fragment is
        // attached.
        startActivity(new Intent(getActivity(), cls));
    }
}
