/*
 * Binds each AppVersion to a row and routes taps back to an AppListener; the adapter never changes
 * favourites or subscriptions itself. Rows read isFavorite and isSubscribed from the shared
 * AppSwitchManager at bind time. After the listener updates the manager, the host must refresh the
 * rows for the new state to show. setAllowSubscription and setUserLocation redraw every row, since
 * both change what each row shows.
 */
package fr.zenberel.modules.appswitch.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.appswitch.R;
import fr.zenberel.modules.appswitch.core.AppSwitchManager;
import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.utils.LocationUtils;

/**
 * App rows: the name, the distance from the user when known, a favourite toggle and, when
 * subscriptions are allowed, a notification toggle. The toggles show the manager's state; a change
 * is asked of the listener.
 */
public class AppVersionAdapter extends ArrayListRecyclerAdapter<AppVersion, AppVersionAdapter.ViewHolder> {

    public interface AppListener {
        void onAppClicked(AppVersion app);

        void onUpdateFavorite(AppVersion app, boolean newValue);

        void onUpdateNotification(AppVersion app, boolean newValue);
    }

    private final Context context;
    private final AppSwitchManager manager;
    private final AppListener listener;
    /**
     * False until set, so the notification toggle starts hidden.
     */
    private boolean allowSubscription;
    /**
     * Null until a location is known; rows hide the distance meanwhile.
     */
    private Location userLocation;

    public AppVersionAdapter(Context context, AppSwitchManager manager, AppListener listener) {
        this.context = context;
        this.manager = manager;
        this.listener = listener;
    }

    public void setAllowSubscription(boolean allowSubscription) {
        this.allowSubscription = allowSubscription;
        notifyDataSetChanged();
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lp_appswitch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppVersion app = getItem(position);
        holder.name.setText(app.getName());
        // The distance needs the user's position and both app coordinates. If any is missing the
        // view is hidden, which matters because a reused holder may still show the previous app's
        // distance.
        if (userLocation != null && app.getLatitude() != null && app.getLongitude() != null) {
            float distance = LocationUtils.distance(userLocation.getLatitude(), userLocation.getLongitude(), app.getLatitude(), app.getLongitude());
            holder.distance.setText(LocationUtils.formattedDistanceFromUser(context, distance));
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        // Set on every bind, because a recycled CheckBox keeps the previous app's checked state.
        holder.favorite.setChecked(manager.isFavorite(app));
        holder.notification.setVisibility(allowSubscription ? View.VISIBLE : View.GONE);
        // The checked state is set even when hidden. isSubscribed is false whenever the
        // configuration disables notifications.
        holder.notification.setChecked(manager.isSubscribed(app));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView distance;
        final CheckBox favorite;
        final CheckBox notification;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            distance = view.findViewById(R.id.distance);
            favorite = view.findViewById(R.id.favorite);
            notification = view.findViewById(R.id.notification);

            // The item is looked up at click time, not bind time, so it matches the row's current
            // position after inserts or moves.
            view.setOnClickListener(v -> listener.onAppClicked(getItem(getAdapterPosition())));
            // The toggles keep showing the saved state until the listener has changed it.
            favorite.setOnClickListener(v -> {
                AppVersion app = getItem(getAdapterPosition());
                // The CheckBox flips itself before onClick runs, so this puts back the manager's
                // value. The listener is asked for the opposite: a favourite app requests false.
                favorite.setChecked(manager.isFavorite(app));
                listener.onUpdateFavorite(app, !manager.isFavorite(app));
            });
            notification.setOnClickListener(v -> {
                AppVersion app = getItem(getAdapterPosition());
                // Same reset as the favourite toggle, using the subscription state.
                notification.setChecked(manager.isSubscribed(app));
                listener.onUpdateNotification(app, !manager.isSubscribed(app));
            });
        }
    }
}
