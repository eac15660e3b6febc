/*
 * Debug screen on BaseBindTitleActivity whose init fills a list of headset functions with sample
 * argument values and wires three buttons to handlers with empty bodies. Two helper routines turn
 * text into code for logging. text() cleans the voice string and logs it as a quoted array
 * literal. load() reads a comma-separated file and logs one generated Java line per row.
 */
package com.jalriria.headset.app.debug;

import android.os.Bundle;

import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityDebugBinding;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends BaseBindTitleActivity<ActivityDebugBinding> {

    List<DemoList> demoLists = new ArrayList<>();

    @Override
    protected ActivityDebugBinding loadBinding() {
        return ActivityDebugBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        loadDemoList();
        binding.btnDebugs.setOnClickListener(v -> {
            debugOTA();
        });
        binding.btnOTA.setOnClickListener(v -> {
            startOTA();
        });

        binding.btnOTAData.setOnClickListener(v -> {
            startOTAData();
        });
    }


    private void debugOTA() {
    }



    private void startOTA() {
    }

    private void startOTAData() {

    }

    /**
     * Each entry pairs a function with optional int values. With no values given, the varargs
     * parameter holds an empty array, as for Version, Battery, Default and Upgrade.
     */
    private void loadDemoList() {
        demoLists.add(new DemoList(HeadsetFunction.Version));
        demoLists.add(new DemoList(HeadsetFunction.Battery));
        demoLists.add(new DemoList(HeadsetFunction.Volume, 50));
        demoLists.add(new DemoList(HeadsetFunction.Play, 1));
        demoLists.add(new DemoList(HeadsetFunction.ANC, 2));
        demoLists.add(new DemoList(HeadsetFunction.EQ,
                0x05));
        demoLists.add(new DemoList(HeadsetFunction.Button,
                0x05));
        demoLists.add(new DemoList(HeadsetFunction.Default));
        demoLists.add(new DemoList(HeadsetFunction.Upgrade));
    }

    /**
     * Names end in a tab and a full-width comma, one per line. The last has a tab and newline but
     * no comma, which lets text() split without a trailing empty entry.
     */
    String voice = "x4_enus_catherine_profnews	，\n" +
            "x2_jajp_zhongcun	，\n" +
            "x2_kokr_miya	，\n" +
            "x2_ruru_keshu	，\n" +
            "x2_mariane	，\n" +
            "x2_aren_rania	，\n" +
            "x2_bgbg_zlati	，\n" +
            "x2_fair_saheli	，\n" +
            "x2_natali	，\n" +
            "sonia	，\n" +
            "x2_tlph_grace	，\n" +
            "x2_nlnl_robin	，\n" +
            "x2_hang_zainab	，\n" +
            "x2_cscz_petra	，\n" +
            "x2_roro_miruna	，\n" +
            "x2_bnbd_elmy	，\n" +
            "x2_msmy_hashim	，\n" +
            "maria	，\n" +
            "x2_svse_michaela	，\n" +
            "x2_swtz_hamdan	，\n" +
            "x2_itit_anna	，\n" +
            "x2_trtr_ersoy	，\n" +
            "x2_tain_udaya	，\n" +
            "yingying	，\n" +
            "x2_ukua_halyna	，\n" +
            "baili	，\n" +
            "x2_uzuz_nigina	，\n" +
            "x2_spes_aurora	，\n" +
            "x2_elgr_dimitra	，\n" +
            "x2_hiin_mohita	，\n" +
            "x2_vivn_thuhien	，\n" +
            "x2_IdId_Fira	\n";

    /**
     * Example: "sonia\t，\n" loses the tab, then the newline, then its comma becomes ASCII, giving
     * "sonia,". Splitting yields 32 names. The field is overwritten, so a second call redoes the
     * same work on already cleaned text.
     */
    private void text() {
        this.voice = voice.replace("	", "");
        this.voice = voice.replace("\n", "");
        this.voice = voice.replace("，", ",");
        String[] voices = voice.split(",");
        StringBuffer builder = new StringBuffer().append("={");
        for (String s : voices) {
            builder.append("\"").append(s).append("\",");
        }
        // Drops the comma after the last quoted name, giving ={"a","b"}; in form.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("};");
        Logger.log("  = " + builder.toString());
    }

    private void load() {
        File dir = getExternalFilesDir("tmp");
        File file = new File(dir, "excel.txt");
        // Turns off the logger's call-path prefix so each logged line is only the generated code.
        // The flag is static and stays off after this method.
        Logger.allowShowCallPathAndLineNumber = false;
        try {
            String code;
            String language;
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            String str;
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while ((str = br.readLine()) != null) {
                // Rows are split on the full-width comma and need at least three fields; field 0
                // is not read. A shorter row throws out of bounds, which the catch below prints,
                // and that stops the reading.
                String[] strings = str.trim().split("，");
                code = strings[1].trim().replace(" ", "");
                buffer.append("\"").append(code).append("\"").append(",");
                language = strings[2].trim().replace(" ", "");
                code = strings[1].trim().replace(" ", "");
                // Example: row "1，en_us，en" gives code "en_us" and language "en", logging
                // ...Lang(ITSLang.EN,resources.getString(R.string.hs_its_lang_en)).voiceRule("en_us"));
                String preifx = " dataList.add(new HeadsetTransCfgView.Lang(ITSLang."
                        + language.toUpperCase() + ",";
                Logger.log(preifx
                        + "resources.getString(R.string.hs_its_lang_"
                        + language + ")).voiceRule(\"" + code + "\"));");
            }
            }
            buffer.append("}");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A headset function with the int arguments meant to go with it.
     */
    static class DemoList {

        public HeadsetFunction function;
        int[] values;

        public DemoList(HeadsetFunction function, int... values) {
            this.function = function;
            this.values = values;
        }

    }

    private int index = 0;
}
