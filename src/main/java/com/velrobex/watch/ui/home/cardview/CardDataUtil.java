package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页卡片数据: the catalogue of cards and, kept in preferences as their types in order, the ones
 * the user shows (all of them until edited).
 */
public class CardDataUtil {
    private static final String PREFS = "home_cards";
    private static final String SHOW = "show_types";

    public static List<CardEntity> getAllCards(Context context, Locale locale) {
        List<CardEntity> cards = new ArrayList<>();
        cards.add(new CardEntity(1, 10, context.getString(R.string.sleep_title)));
        cards.add(new CardEntity(2, 11, context.getString(R.string.heart_title)));
        cards.add(new CardEntity(2, 12, context.getString(R.string.oxy_title)));
        cards.add(new CardEntity(2, 13, context.getString(R.string.water_title)));
        cards.add(new CardEntity(2, 14, context.getString(R.string.weight_title)));
        return cards;
    }

    /** The shown cards in the saved order; unknown types are skipped. */
    public static List<CardEntity> getShowCards(Context context) {
        List<CardEntity> all = getAllCards(context, context.getResources().getConfiguration().locale);
        String saved = prefs(context).getString(SHOW, null);
        if (saved == null) return all;
        List<CardEntity> cards = new ArrayList<>();
        for (String t : saved.split(",")) {
            for (CardEntity c : all) {
                if (String.valueOf(c.getType()).equals(t)) cards.add(c);
            }
        }
        return cards;
    }

    /** Keeps the data cards (item types 1 and 2) of the list, in its order. */
    public static void saveShowCards(Context context, List<CardEntity> cards) {
        List<String> types = new ArrayList<>();
        for (CardEntity c : cards) {
            if (c.getItemType() == 1 || c.getItemType() == 2) types.add(String.valueOf(c.getType()));
        }
        prefs(context).edit().putString(SHOW, TextUtils.join(",", types)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
