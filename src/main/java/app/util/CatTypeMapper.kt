/*
 * Maps a cat service to the string form of its type field.
 */
package app.util

import com.tormeto.alnenor.model.mine.CatService

object CatTypeMapper : ((CatService) -> String) {
  override fun invoke(catService: CatService): String {
    return catService.type.toString()
  }
}
