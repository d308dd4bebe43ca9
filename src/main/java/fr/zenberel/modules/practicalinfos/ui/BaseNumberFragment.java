/*
 * Shows a list of phone numbers taken from the practical-info data, and leaves subclasses to
 * choose which numbers to show and whether each row has a call button. afterViews configures the
 * adapter, hands the fragment's sourceId to the manager and starts a cache-then-network load. load
 * sets LOADING and passes this fragment as the callback. Each retrieved result replaces the
 * adapter contents and sets DATA or EMPTY, and a failure goes to the error state.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.InfoManager;
import fr.zenberel.modules.practicalinfos.core.model.PhoneNumber;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.ui.adapter.PhoneNumberAdapter;

import java.util.List;

import org.joda.time.DateTime;

public abstract class BaseNumberFragment extends BaseRecyclerViewFragment implements ApiCache.Callback<PracticalInfo> {

	private InfoManager infoManager = new InfoManager();
	
	private final PhoneNumberAdapter adapter = new PhoneNumberAdapter();

	public BaseNumberFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lp_practicalinfos_numbers, container, false);
	}

	@Override
	protected void afterViews() {
		// shouldShowCallButton is read only here, so its answer is fixed once the adapter is set
		// up.
		adapter.setShowCallButton(shouldShowCallButton());
		adapter.setDisplayHeadersAtStartUp(true);
		adapter.setStickyHeaders(true);
		recyclerView.setAdapter(adapter);
		
		// The source id is set before the first load so that the request just below uses this
		// fragment's sourceId.
		infoManager.setSourceId(sourceId);
		load(CacheStrategy.CACHE_THEN_ASYNC);
	}

	@Override
	protected void load(int strategy) {
		stateDelegate.setState(UIStateDelegate.UIState.LOADING);
		infoManager.retrievePracticalInfo(strategy, this);
	}
	
	@Override
	public void onDataRetrieved(PracticalInfo data, DateTime latestRefreshDate, boolean isCacheUsed, Exception ex) {
		// The subclass picks the numbers for every result, so a cache result and a later network
		// result each rebuild the list.
		List<PhoneNumber> phoneNumbers = getPhoneNumbers(data);
		adapter.replaceAll(phoneNumbers);
		// An empty list gives EMPTY rather than an empty DATA view. For example, zero numbers
		// shows EMPTY and three numbers shows DATA.
		stateDelegate.setState(phoneNumbers.size() > 0 ? UIStateDelegate.UIState.DATA : UIStateDelegate.UIState.EMPTY);
	}

	@Override
	public void onDataNotRetrieved(Exception ex) {
		stateDelegate.error(ex);
	}
	
	protected abstract boolean shouldShowCallButton();
	
	/**
	 * The returned list must not be null, since its size is read right after the adapter is
	 * filled.
	 */
	protected abstract List<PhoneNumber> getPhoneNumbers(PracticalInfo data);
}
