/*
 * Carries a JDBC driver's names, data source class names, driver class, version numbers and
 * compliance flag. It builds a display label that depends on whether the driver comes from a
 * module or from a deployment.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class JdbcDriverVO implements Serializable {
    
    /**
     * These are the fixed label prefixes used by getTipo.
     */
    private final String MODULO = "Módulo";
    private final String DEPLOY = "Deploy";
    
    private String driverName;
    private String deploymentName;
    private String moduleName;
    private String moduleSlot;
    private String datasourceClassName;
    private String xaDatasourceClassName;
    private String className;
    private int majorVersion;
    private int minorVersion;
    private boolean jdbcCompliant;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDeploymentName() {
        return deploymentName;
    }

    public void setDeploymentName(String deploymentName) {
        this.deploymentName = deploymentName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleSlot() {
        return moduleSlot;
    }

    public void setModuleSlot(String moduleSlot) {
        this.moduleSlot = moduleSlot;
    }

    public String getDatasourceClassName() {
        return datasourceClassName;
    }

    public void setDatasourceClassName(String datasourceClassName) {
        this.datasourceClassName = datasourceClassName;
    }

    public String getXaDatasourceClassName() {
        return xaDatasourceClassName;
    }

    public void setXaDatasourceClassName(String xaDatasourceClassName) {
        this.xaDatasourceClassName = xaDatasourceClassName;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public boolean isJdbcCompliant() {
        return jdbcCompliant;
    }

    public void setJdbcCompliant(boolean jdbcCompliant) {
        this.jdbcCompliant = jdbcCompliant;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * A non-null moduleName selects the module form, which ignores deploymentName. For example,
     * module "org.pg" with slot "main" gives "Módulo - org.pg - slot: main". Otherwise the result
     * is "Deploy - " plus deploymentName. A null slot or deployment name is appended as the text
     * "null".
     */
    public String getTipo() {
        StringBuilder tipo = new StringBuilder();
        if (moduleName != null) {
            tipo.append(MODULO).append(" - ").append(moduleName).append(" - slot: ").append(moduleSlot);
        } else {
            tipo.append(DEPLOY).append(" - ").append(deploymentName);
        }
        return tipo.toString();
    }
}
