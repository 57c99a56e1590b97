/*
 * Local EJB view for reading the updater configuration with a decrypted password and saving it
 * re-encrypted.
 */
package br.com.zalleto.atualizador.business;

import br.com.zalleto.atualizador.persistence.GrAtualizadorJava;

import javax.ejb.Local;

@Local
public interface SessionBeanAtualizadorLocal {

    GrAtualizadorJava recuperarConfAtualizador(int codigo) throws Exception;

    GrAtualizadorJava atualizar(GrAtualizadorJava grAtualizadorJava) throws Exception;
}
