// Stand-in for the maker's multiplatform StringBuilder (ai.grazie.utils.mpp): on the JVM it is the
// platform StringBuilder.
package ai.grazie.utils.mpp

typealias StringBuilder = java.lang.StringBuilder
