/*
 * Common CRUD contract for the DAOs here, plus flushing, reading a named database generator, and
 * listing all rows of a class.
 */
package br.com.zalleto.atualizador.dao;

import java.util.List;

public interface GenericoDao<T> {

	public T create(T t);

	public void delete(Object id);

	public T find(Object id);

	public T update(T t);

	public void flush();
	
	public Object executeGenerator(String generator);

	public <T> List<T> findAll(final Class<T> clazz);

}
