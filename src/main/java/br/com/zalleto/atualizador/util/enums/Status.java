/*
 * Outcome values, including a rollback and a restart-required configuration change.
 */
package br.com.zalleto.atualizador.util.enums;

public enum Status {

    SUCCESS,
    ROLLED_BACK,
    NOT_EXECUTED,
    FAILED,
    CONFIGURATION_MODIFIED_REQUIRES_RESTART;

}
