package unnamed;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

final class ConvertCallAdapterFactory$1 implements CallAdapter {
  final CallAdapter delegate;

  ConvertCallAdapterFactory$1(CallAdapter adapter) {
    this.delegate = adapter;
  }

  @Override
  public Object adapt(Call call) {
    // The delegate must return an RxStream, or this cast throws. The response type passes through
    // unchanged.
    RxStream rxStream = (RxStream) this.delegate.adapt(call);
    return rxStream.convert();
  }

  @Override
  public Type responseType() {
    return this.delegate.responseType();
  }
}
