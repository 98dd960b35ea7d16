/*
 * Lists four kinds of field: address, country, date and plain string.
 */
package app.picker

enum class FieldType {
    ADDRESS,
    COUNTRY,
    DATE,
    STRING
    
}
