/*
 * Implements the generic list-load callback for phone-charge beans with empty bodies, so loaded
 * lists, errors and the finish notice are all received and ignored.
 */
package app.callback.topup;

import com.evsazo.bcfa.bean.topup.PhoneChargesBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.callback.generic.ListLoadCallback;

public class PhoneChargesCallback implements ListLoadCallback<PhoneChargesBean> {

    @Override
    public void onLoaded(@Nullable List<PhoneChargesBean> data) {

    }

    @Override
    public void error(@Nullable String err) {

    }

    @Override
    public void finish() {

    }
}
