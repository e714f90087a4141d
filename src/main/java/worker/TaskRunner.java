/*
 * Contract with a single submit call that takes a result-producing callback and returns an Object.
 */
package worker;

public interface TaskRunner {
  interface Callback {
    Object getResult();
  }

  Object submit(Callback callback);
}
