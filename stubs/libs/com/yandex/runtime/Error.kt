// Stand-in for Yandex MapKit runtime (not served): error type of a failed request.
package com.yandex.runtime

interface Error
