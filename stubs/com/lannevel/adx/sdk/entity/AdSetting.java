/*
 * Stand-in for the adx SDK's ad setting entity: only the nested parts the library reads, as plain
 * fields with their getters.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;

public class AdSetting {
    public static class Data {
        public static class As {
            public static class Wf {
                /**
                 * One draw waterfall entry: network id, unit id, position, valid time and cpm.
                 */
                public static class So {
                    public String id;
                    public String si;
                    public int pos;
                    public long vt;
                    public String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }

            /**
             * Error report rules for a unit: the codes to report and the messages to leave out.
             */
            public static class Ermr {
                public List<String> er_cd;
                public List<String> er_ms;

                public List<String> getEr_cd() {
                    return er_cd;
                }

                public List<String> getEr_ms() {
                    return er_ms;
                }
            }

            /**
             * Drop replacement for a unit: the replacement list, the last resort and the threshold.
             */
            public static class DropReplaceID {
                public List<String> sil;
                public String si;
                public int dpCnt;

                public List<String> getSil() {
                    return sil;
                }

                public String getSi() {
                    return si;
                }

                public int getDpCnt() {
                    return dpCnt;
                }
            }
        }
    }
}
