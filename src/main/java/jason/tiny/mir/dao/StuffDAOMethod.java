package jason.tiny.mir.dao;

import android.database.Cursor;

import java.util.List;

/**
 * Row mapping and lookups shared by the DAOs of the seeded tables: equipment, skills, cures,
 * other goods and achievements.
 */
public interface StuffDAOMethod<T> {
	public abstract void setValues(T t);

	public abstract T getModel(Cursor cursor);

	public abstract T findByName(String name);

	public abstract List<T> getByRole(String role);

	public abstract List<T> getByLevelRange(int minLevel, int maxLevel);

}
