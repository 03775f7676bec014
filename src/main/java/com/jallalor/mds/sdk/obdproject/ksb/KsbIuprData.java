/*
 * Holds one IUPR row as five strings. The two counts and the ratio are kept as text rather than
 * numbers, and nothing here derives Ratio from MatchConditionTimes and CompletionTimes, so all
 * three are stored exactly as given.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbIuprData {
    private String Context;
    private String Abbreviation;
    private String MatchConditionTimes;
    private String  CompletionTimes;
    private String Ratio;

    public String getAbbreviation() {
        return Abbreviation;
    }

    public String getCompletionTimes() {
        return CompletionTimes;
    }

    public String getContext() {
        return Context;
    }

    public String getMatchConditionTimes() {
        return MatchConditionTimes;
    }

    public String getRatio() {
        return Ratio;
    }

    /**
     * The fields are capitalized and the parameters lowercase, so these setters assign the field
     * directly without this.
     */
    public void setAbbreviation(String abbreviation) {
        Abbreviation = abbreviation;
    }

    public void setCompletionTimes(String completionTimes) {
        CompletionTimes = completionTimes;
    }

    public void setContext(String context) {
        Context = context;
    }

    public void setMatchConditionTimes(String matchConditionTimes) {
        MatchConditionTimes = matchConditionTimes;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }
}
