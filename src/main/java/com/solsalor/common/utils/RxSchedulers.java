package com.solsalor.common.utils;

import io.reactivex.e_2;

public class RxSchedulers {

  private static io.reactivex.h applySchedulers(e_2 upstream) {
    return upstream.b(io.reactivex.e.a_2.b())
        .a(io.reactivex.a.b.a_2.a());
  }

  /**
   * The lambda ignores T, so one generic transformer applies applySchedulers to an upstream of any
   * element type.
   */
  public static <T> io.reactivex.i<T, T> schedulers() {
    return upstream -> applySchedulers(upstream);
  }
}
