/*
 * Phone-number screen whose top bar shows the phone-numbers title. Its list is the PracticalInfo's
 * useful numbers, passed on as getUsefullNumbers returns them, and the call button is always
 * shown.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.content.Context;

import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;

import java.util.List;

public class UsefullNumberFragment extends BaseNumberFragment {

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.phone_numbers));
    }


    @Override
    protected List<PhoneNumber> getPhoneNumbers(PracticalInfo practicalInfo) {
        return practicalInfo.getUsefullNumbers();
    }

    @Override
    protected boolean shouldShowCallButton() {
        return true;
    }
}
