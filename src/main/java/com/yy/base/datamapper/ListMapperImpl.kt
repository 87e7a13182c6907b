package com.yy.base.datamapper

/** Maps every element of a list with one element mapper; a null list maps to an empty one. */
open class ListMapperImpl<I, O>(private val mapper: Mapper<in I, out O>) {
    fun map(input: List<I>?): List<O> = input?.map { mapper.map(it) } ?: emptyList()
}
