// Stand-in for the ilarkesto library: a value created on first use.
package ilarkesto.core.base;

public abstract class Lazy<T> {

	private T value;

	protected abstract T create();

	public synchronized T get() {
		if (value == null) value = create();
		return value;
	}

	public synchronized void release() {
		value = null;
	}

}
