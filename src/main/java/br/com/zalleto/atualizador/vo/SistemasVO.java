/*
 * Pairs a deploy name with a system code. Both are plain strings with no validation, and both are
 * null until set.
 */
package br.com.zalleto.atualizador.vo;

import java.io.Serializable;

public class SistemasVO implements Serializable {

    private String deployName;
    private String codSistema;

    public String getDeployName() {
        return deployName;
    }

    public void setDeployName(String deployName) {
        this.deployName = deployName;
    }

    public String getCodSistema() {
        return codSistema;
    }

    public void setCodSistema(String codSistema) {
        this.codSistema = codSistema;
    }
}
