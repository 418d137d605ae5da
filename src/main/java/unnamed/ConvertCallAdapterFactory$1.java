package unnamed;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Observable;

final class ConvertCallAdapterFactory$1 implements CallAdapter {
  final CallAdapter delegate;

  ConvertCallAdapterFactory$1(CallAdapter adapter) {
    this.delegate = adapter;
  }

  @Override
  public Object adapt(Call call) {
    // The delegate must return an Observable, or this cast throws. The response type passes through
    // unchanged.
    Observable rxStream = (Observable) this.delegate.adapt(call);
    return rxStream.toSingle();
  }

  @Override
  public Type responseType() {
    return this.delegate.responseType();
  }
}
