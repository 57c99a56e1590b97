/*
 * Kinds of SQL statement: SET_GENERATOR alongside select, delete, update and insert.
 */
package br.com.zalleto.atualizador.util.enums;

public enum TipoSQL {

    SELECT,
    DELETE,
    UPDATE,
    INSERT,
    SET_GENERATOR;

}
