/*
 * Shows the account's transactions in a vertical list and opens a receipt for a tapped row.
 * setView builds an AdapterTransaction over the shared list al and calls loadData, which replaces
 * al from the server's "results" array and notifies the adapter. FReceipt receives the
 * BeanTransaction at the tapped position.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.Converter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanTransaction;
import dradatec.imb.com.mappbridge.Adapter.AdapterTransaction;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FTransactions extends BaseFragmentBridge {
    @InjectView(R.id.rv)    RecyclerView rv;
    AdapterTransaction adapter;
    /**
     * Shared with the adapter by reference, so refilling it in place is enough once the adapter is
     * notified.
     */
    ArrayList<BeanTransaction> al = new ArrayList<>();
    @Override
    public String pageTitle() {
        return "My Transactions";
    }

    @Override
    public int setLayout() {
        return R.layout.f_transactions;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        adapter             = new AdapterTransaction(getActivity(), al, R.layout.cell_transactions) {
            @Override
            public void itemSelected(int position) {
                // The position indexes al directly, so it must lie inside the list that was last
                // loaded.
                addFragment(new FReceipt().param(al.get(position)));
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        // Runs on every setView, so returning to this screen fetches the list again.
        loadData();
    }

    /**
     * Sends only the account id. al is cleared before the "results" array is read, so a
     * JSONException leaves it empty and only prints the trace.
     */
    private void loadData() {
        new HTTPImb(this, ld) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    al.clear();
                    al.addAll(Converter.toTransactionsArr(j.getJSONArray("results")));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String url() {
                return "https://content.example/appapi/get_transactions";
            }
        }.setPostParams("acc_id", Helper.getUser(getActivity()).getId())
                .execute();
    }
}
