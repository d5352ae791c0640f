// Stand-in for the liji city picker's DistrictBean (com.lljjcoder.bean, not served).
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
