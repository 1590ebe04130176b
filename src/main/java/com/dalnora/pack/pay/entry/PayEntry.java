package com.dalnora.pack.pay.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Response of pay/payment_info: the price list and the purchase notes. Code 1 means data is
 * filled.
 */
public class PayEntry implements Serializable {

    /**
     * When code is not 1, data may be null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * HTML text shown in the rule dialog.
         */
        private String purchase_notes;
        /**
         * Null when the response has no pay_type_list.
         */
        private List<PayTypeListBean> pay_type_list;

        public String getPurchase_notes() {
            return purchase_notes;
        }

        public List<PayTypeListBean> getPay_type_list() {
            return pay_type_list;
        }

        /**
         * One price row. pay_id is sent back as a number to pay/prepayment.
         */
        public static class PayTypeListBean implements Serializable {

            private int pay_id;
            private String name;
            /**
             * price and origin_price are kept as text exactly as sent. Parse them before comparing
             * or doing arithmetic.
             */
            private String price;
            private String origin_price;
            private String slogan;
            private String discount_url;
            private boolean paid;

            /**
             * An absent pay_id reads as 0.
             */
            public int getPay_id() {
                return pay_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getOrigin_price() {
                return origin_price;
            }

            public String getSlogan() {
                return slogan;
            }

            public String getDiscount_url() {
                return discount_url;
            }

            public boolean getPaid() {
                return paid;
            }
        }
    }
}
