package com.prirerex.fubao.bean;

import java.util.List;

/**
 * Provinces (or countries) with their cities, for the city picker dialog.
 */
public class CountryEntity {

    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    /**
     * choose marks the entry picked in the dialog; it is not sent by the server.
     */
    public static class DataBean {

        private int id;
        private String name;
        private List<CityListBean> cityList;
        public boolean choose;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public static class CityListBean {

            private int id;
            private String name;
            public boolean choose;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }
    }
}
