// Stand-in for the liji city picker's ProvinceBean (com.lljjcoder.bean, not served).
package com.lljjcoder.bean;

public class ProvinceBean {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
