@file:JvmName("c")

package kotlin.c.a

private val a = arrayOfNulls<Any>(0)

/**
 * Copies the collection's elements into os, or into a new array of the same component type; a null
 * os throws NullPointerException.
 */
fun a(collection: Collection<*>, os: Array<Any?>?): Array<out Any?>
{
    if (os == null)
    {
        throw NullPointerException()
    }

    val size = collection.size;
    if (size == 0)
    {
        if (!os.isEmpty())
        {
            os[0] = null
        }

        return os
    }

    val iterator = collection.iterator()
    // The iterator may yield fewer elements than size reported; that is handled like an empty
    // collection.
    if (!iterator.hasNext())
    {
        if (!os.isEmpty())
        {
            os[0] = null;
        }

        return os
    }

    var j = 0
    // reuse the given array if it is large enough, else allocate one of the same component type
    @Suppress("UNCHECKED_CAST")
    var r = if (size <= os.size) os else java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<Any?>
    while (true)
    {
        val current = iterator.next()
        r[j++] = current

        if (j >= r.size)
        {
            if (!iterator.hasNext())
            {
                return r;
            }

            // grow by about half
            var newSize = ((j * 3) + 1).ushr(1)
            if (newSize <= j)
            {
                // overflow: clamp to the largest size or give up
                if (j >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            r = r.copyOf(newSize)
        }
        else if (!iterator.hasNext())
        {
            // A new array is trimmed to the j elements copied; os itself gets a null just past the
            // last element.
            return if (r !== os)
                r.copyOf(j)
            else {
                os[j] = null
                os
            }
        }
    }
}
