/*
 * Shows a list of InfosService items, each row with an image and a text taken from the item's
 * resource ids. A click on a row is passed to the base adapter's fireOnClick with that row's
 * position.
 */
package fr.zenberel.modules.practicalinfos.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.InfosService;

public class InfosAdapter extends ArrayListRecyclerAdapter<InfosService, InfosAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView adds the view to the
        // parent itself.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.lp_practicalinfos_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        InfosService item = getItem(position);

        // getResDrawable and getResString are used as resource ids, so they must point to existing
        // drawable and string resources.
        holder.picto.setImageResource(item.getResDrawable());
        holder.title.setText(item.getResString());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView picto;
        final TextView title;

        public ViewHolder(View view) {
            super(view);

            picto = view.findViewById(R.id.picto);
            title = view.findViewById(R.id.title);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound, and that value is passed on unchanged.
            InfosAdapter.this.fireOnClick(getAdapterPosition());
        }
    }
}
