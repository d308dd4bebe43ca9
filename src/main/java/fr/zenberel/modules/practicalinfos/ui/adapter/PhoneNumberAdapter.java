/*
 * Fills a FlexibleAdapter from a list of PhoneNumber, inserting a header item each time the
 * service head changes to a new non-empty value. replaceAll rebuilds the whole list. Each
 * PhoneItem binds a name and a formatted number, plus a call button whose visibility is set by
 * showCallButton. Items compare by identity, so every rebuild produces items the adapter treats as
 * new.
 */
package fr.zenberel.modules.practicalinfos.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import fr.zenberel.modules.common.utils.IntentUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    /**
     * Read only when a row is bound, so changing it does not affect rows already on screen until
     * they are bound again.
     */
    private boolean showCallButton;

    public PhoneNumberAdapter() {
        super(new ArrayList<>());
    }

    public void setShowCallButton(boolean showCallButton) {
        this.showCallButton = showCallButton;
    }

    public void replaceAll(List<PhoneNumber> phoneNumbers) {

        // The adapter is cleared first, so a null list leaves it empty.
        clear();

        if (phoneNumbers != null) {
            String lastServiceHead = null;
            for (PhoneNumber phoneNumber : phoneNumbers) {

                // Example with heads "A", "A", "", "B": the result is header A, phone, phone,
                // phone, header B, phone. The empty head gets no header and leaves lastServiceHead
                // at "A", so a later "A" right after it would also get no new header.
                if (!StringUtils.equals(lastServiceHead, phoneNumber.getServiceHead())) {
                    if (StringUtils.hasLength(phoneNumber.getServiceHead())) {

                        lastServiceHead = phoneNumber.getServiceHead();

                        addItem(new TitleItem(lastServiceHead));
                    }
                }

                addItem(new PhoneItem(phoneNumber));
            }
        }
    }

    class PhoneItem extends AbstractFlexibleItem<PhoneViewHolder> {

        private final PhoneNumber phoneNumber;

        PhoneItem(PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.lp_practicalinfos_numbers_item;
        }

        @Override
        public PhoneViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
            return new PhoneViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                                   PhoneViewHolder holder,
                                   int position,
                                   List<Object> payloads) {

            holder.titleText.setText(phoneNumber.getName());
            // The number is inserted into the R.string.phone format rather than shown raw.
            holder.phoneText.setText(holder.phoneText.getContext().getString(R.string.phone, phoneNumber.getPhone()));

            // Both branches set the listener, so a recycled holder never keeps the call action
            // from a previously bound number.
            if (showCallButton) {

                final String phone = phoneNumber.getPhone();

                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.launchPhone(v.getContext(), phone);
                    }
                });

            } else {

                holder.phoneLayout.setVisibility(View.GONE);
                holder.phoneLayout.setOnClickListener(null);
            }
        }

        @Override
        public boolean equals(Object o) {
            // Identity equality: two items built from the same PhoneNumber are still distinct to
            // the adapter.
            return this == o;
        }
    }

    private class PhoneViewHolder extends FlexibleViewHolder implements View.OnClickListener {

        private final TextView titleText;
        private final TextView phoneText;
        private final View phoneLayout;

        PhoneViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);

            titleText = view.findViewById(R.id.titleText);
            phoneText = view.findViewById(R.id.phoneText);
            phoneLayout = view.findViewById(R.id.phoneLayout);

            // The white selector is applied once per holder when it is created, not on each bind.
            UiUtils.createSelector(phoneLayout, Color.WHITE);
        }
    }

    public class TitleItem extends AbstractFlexibleItem<TitleViewHolder> implements IHeader<TitleViewHolder> {

        /**
         * Shown as the header text. replaceAll only creates a TitleItem with a non-empty value.
         */
        private final String serviceName;

        TitleItem(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.lp_practicalinfos_numbers_header;
        }

        @Override
        public TitleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
            return new TitleViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                                   TitleViewHolder holder,
                                   int position,
                                   List<Object> payloads) {

            holder.title.setText(serviceName);
        }

        @Override
        public boolean equals(Object o) {
            // Identity equality, as in PhoneItem: headers from separate replaceAll calls never
            // match each other.
            return this == o;
        }
    }

    private class TitleViewHolder extends FlexibleViewHolder {

        private final TextView title;

        TitleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);

            title = view.findViewById(R.id.textView);
        }
    }
}
