/*
 * Loads the area tree off the main thread, then leads the user through up to three single-choice
 * dialogs. Each pick opens the next level through an OnPicked callback, until
 * Callback.onAddressPicked receives the chosen province, city and county. The strings given to
 * execute are kept in selected and indexed by level (0 province, 1 city, 2 county) to preselect a
 * row in each dialog.
 */
package com.quanoren.app.widget.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province/city/county list from assets/city.json (a JSON array of Province) off the
 * main thread, then lets the user pick a province, a city and a county in turn. The names given to
 * execute(province, city, county) are preselected (a name matches the entries it begins).
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    private interface OnPicked<T> {
        void picked(T item);
    }

    private final Activity activity;
    private Callback callback;
    private boolean hideProvince;
    private boolean hideCounty;
    /**
     * Stays empty until doInBackground stores the execute arguments, so by default pick() finds
     * nothing to preselect.
     */
    private String[] selected = {};

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Skips the province list and uses the first province of the data.
     */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * Skips the county list; the callback then gets a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... names) {
        selected = names;
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            // Any read or parse error returns null, which onPostExecute reports as a failed init.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        if (hideProvince) {
            pickCity(provinces.get(0));
        } else {
            pick(provinces, 0, this::pickCity);
        }
    }

    private void pickCity(final Province province) {
        pick(province.getSeconds(), 1, city -> {
            if (hideCounty) {
                picked(province, city, null);
            } else {
                // Level 2 uses the third execute argument; the callback fires only after the last
                // dialog's pick.
                pick(city.getThirds(), 2, county -> picked(province, city, county));
            }
        });
    }

    private void picked(Province province, City city, County county) {
        if (callback != null) {
            callback.onAddressPicked(province, city, county);
        }
    }

    private <T extends WheelItem> void pick(final List<T> items, int level, final OnPicked<T> next) {
        // An empty level or a finishing activity ends the flow silently, with no dialog and no
        // callback, not even onAddressInitFailed.
        if (items == null || items.isEmpty() || activity.isFinishing()) {
            return;
        }
        // When execute got fewer arguments than there are levels, this level has no preselection.
        String want = level < selected.length ? selected[level] : null;
        String[] names = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
            // The first name that starts with the wanted text wins; for example, want "Guang"
            // against "Guangdong" and "Guangxi" checks index 0. With no match, checked stays -1
            // and no row is preselected.
            if (checked < 0 && !TextUtils.isEmpty(want) && names[i].startsWith(want)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The dialog is dismissed before moving on, so the next level's dialog does
                    // not open over this one.
                    dialog.dismiss();
                    next.picked(items.get(which));
                })
                .show();
    }
}
