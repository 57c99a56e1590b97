package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class SecurityDomainVO implements Serializable, Cloneable {

    private String name;
    private String cacheType;
    private String authentication = "classic";
    private String loginModule;
    private String flag;
    private String username;
    private String password;
    private Boolean changePassword = Boolean.FALSE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getLoginModule() {
        return loginModule;
    }

    public void setLoginModule(String loginModule) {
        this.loginModule = loginModule;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(Boolean changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public SecurityDomainVO clone() throws CloneNotSupportedException {
        return (SecurityDomainVO) super.clone();
    }
}
