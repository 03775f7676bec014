/*
 * Plain row objects for the resource database's fault-code tables. DbResourcesManager fills their
 * fields directly, which protected access allows within the same package, and callers read them
 * through the getters.
 */
package com.jallalor.mds.sdk.cache;

/**
 * 资源库故障码表的记录：dtc（查找表）、dtc_ref（公共引用表）、dtc_description（多语言描述）
 */
public class DtcRecords {

    /**
     * dtc 表一行；faultCode 为读到的原始码，code 为显示码
     */
    public static class DtcLookupRecord {
        protected long id;
        protected String faultCode;
        protected String code;
        /**
         * Ids of the description rows for conditions, reasons and recommendations; no getter
         * exposes them, only toString.
         */
        protected long conditionsId;
        protected long reasonsId;
        protected long recommendationsId;

        public long getId() {
            return id;
        }

        public String getFaultCode() {
            return faultCode;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Uses the runtime class name, so a DtcRef prints as DtcRef.
            return getClass().getSimpleName() + "{id=" + id + ", faultCode=" + faultCode + ", code=" + code
                    + ", conditionsId=" + conditionsId + ", reasonsId=" + reasonsId + ", recommendationsId=" + recommendationsId + "}";
        }
    }

    /**
     * dtc_ref 表一行，字段同 dtc 表
     */
    public static class DtcRef extends DtcLookupRecord {
    }

    /**
     * dtc_description 表一行；recordId 指向 dtc/dtc_ref 的 id 或其条件、原因、建议 id
     */
    public static class DtcDescription {
        protected long id;
        protected long recordId;
        protected String enDescription;
        protected String ruDescription;
        /**
         * Filled from the zh column.
         */
        protected String cnDescription;

        public long getRecordId() {
            return recordId;
        }

        public String getEnDescription() {
            return enDescription;
        }

        public String getCnDescription() {
            return cnDescription;
        }
    }
}
