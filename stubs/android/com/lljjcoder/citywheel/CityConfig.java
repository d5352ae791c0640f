// Stand-in for the liji city picker's CityConfig: only the default province.
package com.lljjcoder.citywheel;

public class CityConfig {
    private String defaultProvinceName;

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
