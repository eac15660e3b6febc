package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.content.res.Configuration;

import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页全部卡片（睡眠、心率、血氧、喝水、体重），卡片名按传入的语言取
 */
public final class CardDataUtil {

    private CardDataUtil() {
    }

    public static List<CardEntity> getAllCards(Context context, Locale locale) {
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(locale);
        Context lc = context.createConfigurationContext(conf);
        List<CardEntity> cards = new ArrayList<>();
        cards.add(new CardEntity(1, 10, lc.getString(R.string.card_sleep_start)));
        cards.add(new CardEntity(2, 11, lc.getString(R.string.card_heart_start)));
        cards.add(new CardEntity(2, 12, lc.getString(R.string.card_oxy_start)));
        cards.add(new CardEntity(2, 13, lc.getString(R.string.card_water_start)));
        cards.add(new CardEntity(2, 14, lc.getString(R.string.card_weight_start)));
        return cards;
    }
}
