/*
 * Declares the generic add, delete, update, find, count and close operations for a DAO.
 */
package jason.tiny.mir.dao;

import java.util.List;

public interface BaseDAOMethod<T>{
	public void add(T t);
	public void deleteById(int id);
	public void update(T t);
	public T findById(int id);
	public List<T> getByHeroId(int id);
	public int getCount();
	public void close();
}
