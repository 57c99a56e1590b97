/*
 * Generic JPA data access: each method hands one call to the container-injected EntityManager,
 * using the entity class that the constructor finds once from the subclass's type argument.
 */
package br.com.zalleto.atualizador.dao.impl;

import br.com.zalleto.atualizador.dao.GenericoDao;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class GenericoDaoImpl<T> implements GenericoDao<T> {

	@PersistenceContext
	protected EntityManager em;

	private final Class<T> entityClass;

	/**
	 * Walks up from the runtime class to the first superclass declared with type arguments and
	 * keeps its first argument. For example, a subclass declared as extends
	 * GenericoDaoImpl<GrCadEmpresa> yields GrCadEmpresa. Some subclass must fix T, or the walk
	 * passes Object and fails.
	 */
	@SuppressWarnings("unchecked")
	public GenericoDaoImpl() {
		Class<?> clazz = getClass();
		while (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			clazz = clazz.getSuperclass();
		}
		entityClass = (Class<T>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public T create(T t) {
		em.persist(t);
		return t;
	}

	@Override
	public void delete(Object id) {
		em.remove(em.getReference(entityClass, id));
	}

	@Override
	public T find(Object id) {
		return em.find(entityClass, id);
	}

	@Override
	public T update(T t) {
		return em.merge(t);
	}

	@Override
	public void flush() {
		em.flush();
	}

	/**
	 * Advances the Firebird generator by one and returns its new value (BIGINT, read as BigInteger).
	 */
	@Override
	public Object executeGenerator(String generator) {
		return em.createNativeQuery("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE").getSingleResult();
	}

	@Override
	public <T> List<T> findAll(final Class<T> clazz) {
		return em.createQuery("select o from " + clazz.getSimpleName() + " o").getResultList();
	}
}
