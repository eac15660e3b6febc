/*
 * Languages for translation; getVal gives the code string that is passed to the ITS constructor
 * for source and target.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

public enum ITSLang {

    CN("cn"),
    EN("en"),
    JA("ja"),
    KO("ko"),
    RU("ru"),
    FR("fr"),
    AR("ar"),
    BG("bg"),
    FA("fa"),
    PL("pl"),
    /**
     * PT_BR carries the same code as PT below, so the engine receives the same value for both.
     */
    PT_BR("pt"),
    TL("tl"),
    NL("nl"),
    HA("ha"),
    CS("cs"),
    RO("ro"),
    BN("bn"),
    MS("ms"),
    PT("pt"),
    SV("sv"),
    SW("sw"),
    IT("it"),
    TR("tr"),
    TA("ta"),
    TH("th"),
    UK("uk"),
    UR("ur"),
    UZ("uz"),
    ES("es"),
    EL("el"),
    HI("hi"),
    VI("vi"),
    ID("id"),
    DE("de"),
    KKA("kka"),
    AF("af"),
    AM("am"),
    AZ("az"),
    CA("ca"),
    DA("da"),
    FI("fi"),
    HE("he"),
    HR("hr"),
    HU("hu"),
    HY("hy"),
    IS("is"),
    KA("ka"),
    KM("km"),
    LO("lo"),
    LT("lt"),
    LV("lv"),
    ML("ml"),
    MR("mr"),
    NB("nb"),
    NE("ne"),
    SI("si"),
    SK("sk"),
    SL("sl"),
    SR("sr"),
    SU("su"),
    TE("te"),
    JV("jv"),
    ZU("zu"),
    MN("mn"),
    MY("my"),
    NM("nm"),
    PS("ps"),
    TK("tk"),
    TG("tg");

    ITSLang(String val){
        this.val = val;
    }
    /**
     * Set only by the constructor, one value per constant.
     */
    private String val;

    public String getVal(){
        return val;
    }

}
