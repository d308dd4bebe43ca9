/*
 * Defines the three practical-info sections, each pairing a drawable id for its icon with a string
 * id for its label. ModulePracticalInfosFactory.getFragmentBuilder maps each value to a fragment
 * builder.
 */
package fr.zenberel.modules.practicalinfos.core.model;

import fr.zenberel.modules.practicalinfos.R;

public enum InfosService {
    HOURS(R.drawable.picto_liste_infos_pratique1, R.string.hours),
    SERVICE(R.drawable.picto_liste_infos_pratique2, R.string.municipal_service),
    PHONE_NUMBERS(R.drawable.picto_liste_infos_pratique3, R.string.phone_numbers);

    private final int resDrawable;
    private final int resString;

    InfosService(int resDrawable, int resString) {
        this.resDrawable = resDrawable;
        this.resString = resString;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public int getResString() {
        return resString;
    }

}
