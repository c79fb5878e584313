// Stand-in for the ilarkesto library: observes a running background operation.
package ilarkesto.core.base;

public interface OperationObserver {}
