// Stand-in for DataFixerUpper's App (outside library, not served): a value of type A held by the structure F.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
