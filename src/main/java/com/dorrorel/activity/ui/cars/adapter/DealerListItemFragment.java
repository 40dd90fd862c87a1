/*
 * Shows a list of dealers in a RecyclerView and routes taps on it. newInstance stores the dealer
 * list, an int type and a target id as fragment arguments. onCreate reads them back, and they feed
 * update once the view is built. Price, special-car and item taps go to the parent fragment when
 * it implements ItemClickListener. Phone taps stay here: dialDialog records the tapped dealer in
 * selectedDealer, which dialPhone, onAgreeClick and onConfirmPhoneClick then read.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.Interactor.UserAgreementListener;
import com.dorrorel.activity.ui.cars.UserAgreementDialogFragmentKt;
import com.dorrorel.activity.ui.cars.fragment.CarSeriesDealersChannelFragment;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeUtil;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DealerListItemFragment extends BaseFragment
        implements UserAgreementListener, DealerListItemAdapter.DealerClickListener, UseCarHomeFragment.UserCarListener,
        PhoneUtil.OnCallPhoneClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Created by the first update that gets a non-empty list and reused by every later one.
     */
    private DealerListItemAdapter adapter;
    private int type;
    private List<Dealer> dealers;
    private long targetId;
    private Dealer selectedDealer;

    /**
     * Implemented by the parent fragment to receive the taps this list forwards; when the parent
     * does not implement it, those taps do nothing.
     */
    public interface ItemClickListener {
        void onItemClick(SmartRecyclerAdapter adapter, Dealer dealer, int position, View view);

        void onAskPriceClick(Dealer dealer);

        void onSpecialCarClick(Dealer dealer);
    }

    /**
     * The cast to ArrayList means dealers must already be an ArrayList of Parcelable items, or a
     * ClassCastException is thrown. The keys written here are the ones onCreate reads back.
     */
    public static DealerListItemFragment newInstance(List<Dealer> dealers, int type, long targetId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_data", (ArrayList<? extends Parcelable>) dealers);
        args.putInt("key_type", type);
        args.putLong("key_id", targetId);
        DealerListItemFragment fragment = new DealerListItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, type and targetId stay 0 and dealers stays null, so the first update
        // posts the state-3 event.
        if (args != null) {
            type = args.getInt("key_type");
            dealers = args.getParcelableArrayList("key_data");
            targetId = args.getLong("key_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_dealer_item, inflater, container);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // update reads mRv, so it runs only after the layout is inflated in onCreateView.
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        update(dealers);
    }

    /**
     * A null or empty list posts a MultiStateLayoutChangeEvent with 3 and leaves any existing
     * adapter untouched. A non-empty list posts one with 0, then either builds the adapter with
     * this fragment as its click listener or hands the list to the existing adapter's update.
     */
    public void update(List<Dealer> dealers) {
        if (dealers != null && !dealers.isEmpty()) {
            EventBus.getDefault().post(new CarSeriesDealersChannelFragment
                    .MultiStateLayoutChangeEvent(0));

            if (adapter == null) {
                adapter = new DealerListItemAdapter(dealers, type);
                adapter.setOnItemClick(this);
                mRv.setAdapter(adapter);
            } else {
                adapter.update(dealers);
            }
        } else {
            EventBus.getDefault().post(new CarSeriesDealersChannelFragment
                    .MultiStateLayoutChangeEvent(3));
        }
    }

    @Override
    public void dialDialog(View view, Dealer dealer) {
        // A null result from ClickUtilsKt.click ends the tap before any state changes.
        if (ClickUtilsKt.click(view) == null) return;
        this.selectedDealer = dealer;
        // Dealers that are null or not authed get no call dialog, though selectedDealer has
        // already been overwritten.
        if (selectedDealer == null || !selectedDealer.isAuthed()) return;
        // For hidden dealers the agreement dialog is shown first; a false result dials at once,
        // while a true result leaves dialing to onAgreeClick.
        if (selectedDealer.isHidden()) {
            boolean isAgree =
                    UserAgreementDialogFragmentKt.showUserAgreementDialog(getChildFragmentManager());
            if (!isAgree) {
                dialPhone();
            }
        } else {
            dialPhone();
        }
    }

    @Override
    public void askPrice(Dealer dealer) {
        // The click is logged before forwarding, even when no parent listener exists.
        AppUtil.clickEvent("7xundijia", "经销商列表");
        if (getParentFragment() instanceof ItemClickListener)
            ((ItemClickListener) getParentFragment()).onAskPriceClick(dealer);
    }

    @Override
    public void onSpecialCarClick(Dealer dealer) {
        if (getParentFragment() instanceof ItemClickListener)
            ((ItemClickListener) getParentFragment()).onSpecialCarClick(dealer);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Dealer dealer) {
        if (click()) {
            if (getParentFragment() instanceof ItemClickListener)
                ((ItemClickListener) getParentFragment()).onItemClick(adapter, dealer, position, itemView);
        }
    }

    @Override
    public void onConfirmPhoneClick() {
        // Reports the call for the dealer stored by the last dialDialog, together with targetId
        // and a fixed 0L.
        if (selectedDealer != null)
            ExposeUtil.collectCallPhone(selectedDealer.getTelephone(), selectedDealer.getId(), targetId, 0L);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public RecyclerView getContainer() {
        return mRv;
    }

    @Override
    public void onAgreeClick() {
        dialPhone();
    }

    /**
     * Does nothing until dialDialog has stored a dealer. This fragment is passed as the listener,
     * so confirming the dialog reaches onConfirmPhoneClick.
     */
    private void dialPhone() {
        if (selectedDealer != null)
            PhoneUtil.showPhoneDialog(getActivity(), selectedDealer.getExt(),
                    selectedDealer.getTelephone(), "7dianhua", "经销商列表", this);
    }
}
