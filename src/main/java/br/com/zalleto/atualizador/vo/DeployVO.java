/*
 * Describes one deployment by name, runtime name, context and whether it is enabled. A new
 * instance has null strings and enabled false.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class DeployVO implements Serializable {

    private String name;
    private String runtimeName;
    private String context;
    /**
     * Set only through setEnabled; nothing here derives it from the other fields.
     */
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRuntimeName() {
        return runtimeName;
    }

    public void setRuntimeName(String runtimeName) {
        this.runtimeName = runtimeName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
