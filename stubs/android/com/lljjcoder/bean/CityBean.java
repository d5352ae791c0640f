// Stand-in for the liji city picker's CityBean (com.lljjcoder.bean, not served).
package com.lljjcoder.bean;

public class CityBean {
    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
