/*
 * Phone-number screen titled with the municipal-services string. It lists every PhoneNumber of
 * each MunicipalService in the PracticalInfo as one flat list, and it always shows the call
 * button.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.content.Context;

import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.MunicipalService;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;

import java.util.ArrayList;
import java.util.List;

public class MunicipalServiceFragment extends BaseNumberFragment {

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.minucipale_servicves));
    }

    @Override
    protected List<PhoneNumber> getPhoneNumbers(PracticalInfo practicalInfo) {

        // A new list on each call. Services are appended in the order getMunicipalServices gives
        // them, and no services yields an empty list.
        List<PhoneNumber> phoneNumbers = new ArrayList<>();

        for (MunicipalService municipalService : practicalInfo.getMunicipalServices()) {
            phoneNumbers.addAll(municipalService.getServices());
        }

        return phoneNumbers;
    }

    @Override
    protected boolean shouldShowCallButton() {
        return true;
    }
}
